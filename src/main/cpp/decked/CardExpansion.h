#ifndef DECKED_CARDEXPANSION_H
#define DECKED_CARDEXPANSION_H

namespace Decked {
}

#endif
