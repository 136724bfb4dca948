#ifndef DECKED_CARDSET_H
#define DECKED_CARDSET_H

namespace Decked {
}

#endif
