#ifndef DECKED_CARDEXTRAS_H
#define DECKED_CARDEXTRAS_H

namespace Decked {
}

#endif
